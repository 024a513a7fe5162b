// Stand-in for the (obfuscated) Rebound spring animation library that com.galvotra.toggle uses
// (package com.a.a, not served by Maven Central): the spring configuration (SpringConfig): tension and
// friction, a() converting Origami's values as Rebound does.
package com.a.a;

public class f {
    final double tension;
    final double friction;

    public f(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /** fromOrigamiTensionAndFriction */
    public static f a(double origamiTension, double origamiFriction) {
        return new f(origamiTension == 0 ? 0 : (origamiTension - 30.0) * 3.62 + 194.0,
                origamiFriction == 0 ? 0 : (origamiFriction - 8.0) * 3.0 + 25.0);
    }
}
