/*
 * Holds five integer parameters in public mutable fields, all set together by the constructor.
 */
package zip;

public final class Settings {
    public int param1;
    public int param2;
    public int param3;
    public int param4;
    public int param5;

    public Settings(int param1, int param2, int param3, int param4, int param5) {
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
    }
}
