// Stand-in for the Facebook SDK's CallbackManager (R8 name o2.g_2).
package o2;

public interface g_2 {
}
