// Stand-in for Firebase's ComponentContainer (obfuscated k8.b_2): a is get(Class), the
// component the container holds for that type, or null.
package k8;

public interface b_2 {
    Object a(Class<?> type);
}
