// Stand-in for Firebase's ComponentFactory (obfuscated k8.d_2): builds a component from a container.
package k8;

public interface d_2 {
    Object a(b_2 container);
}
