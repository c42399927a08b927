// Stand-in for the Facebook SDK's GraphResponse (R8 name o2.z).
package o2;

public class z {
}
