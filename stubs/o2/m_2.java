// Stand-in for the Facebook SDK's FacebookException (R8 name o2.m_2).
package o2;

public class m_2 extends RuntimeException {
    public m_2(String message) {
        super(message);
    }
}
