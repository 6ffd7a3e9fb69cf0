/*
 * A deprecated class that adds no members to its superclass.
 */
package legacy;

@Deprecated
public class LegacyOrderService extends x2.a_2 {
}
