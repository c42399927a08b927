// Stand-in for the Facebook SDK's FacebookCallback (R8 name o2.k_2): a() cancel, b() error.
package o2;

public interface k_2<T> {
    void a();

    void b(m_2 error);

    void onSuccess(T result);
}
