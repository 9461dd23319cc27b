/*
 * Command names that OggettoElementiDaAssegnare matches before an expression is evaluated.
 */
package garmefen.expression;

public final class TipoComandiLetoCrono
{
    public static final String active_lan = "active_lan";
    public static final String deactive_lan = "deactive_lan";
    public static final String write_log = "write_log";
}
