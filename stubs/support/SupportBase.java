// Stand-in for the library base class zao extends (package support); it adds no members.
package support;

public class SupportBase {
}
