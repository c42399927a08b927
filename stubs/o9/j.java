// Stand-in for Firebase Remote Config's settings; b_2 is its builder (a = minimum fetch interval
// in seconds). The second constructor parameter is unused.
package o9;

public class j {
    final long minimumFetchIntervalInSeconds;

    public j(b_2 builder, Object unused) {
        minimumFetchIntervalInSeconds = builder.a;
    }

    public static class b_2 {
        public long a;
    }
}
