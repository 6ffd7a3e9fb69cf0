/*
 * A deprecated class that adds no members to its superclass.
 */
package legacy;

@Deprecated
public class LegacyRetrofitClient extends w2.c_2 {
}
