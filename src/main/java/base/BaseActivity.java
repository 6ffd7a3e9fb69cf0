package base;

/**
 * The page base under the package most screens import; it is {@link app.activity.base.BaseActivity}.
 */
public abstract class BaseActivity extends app.activity.base.BaseActivity {
}
