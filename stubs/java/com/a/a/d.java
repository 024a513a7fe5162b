// Stand-in for the (obfuscated) Rebound spring animation library that com.galvotra.toggle uses
// (package com.a.a, not served by Maven Central): the spring listener (SimpleSpringListener); a() is
// called on each update of the spring.
package com.a.a;

public class d {
    /** onSpringUpdate */
    public void a(e spring) {
    }
}
