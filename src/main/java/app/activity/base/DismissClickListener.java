/*
 * Supplies dialog click handlers whose only effect is closing the dialog: every kind, 0 through 10
 * or any other value, ends in dismiss(), so the kind number never changes behavior. The static
 * fields hold one prebuilt instance per kind from 0 to 10, so callers can pass a constant instead
 * of constructing one.
 */
package app.activity.base;

import android.content.DialogInterface;

public final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cases 2 to 10 fall through to default and share its single dismiss call.
        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                dialogInterface.dismiss();
                break;
             case 2:
              case 3:
              case 4:
              case 5:
              case 6:
                  case 7:
                      case 8:
                          case 9:
                              case 10:
                              default:
                                dialogInterface.dismiss();
        }
    }

    /**
     * Kinds follow declaration order, 0 for the first field up to 10 for the last.
     */
    public static final DismissClickListener appSettingsClick = new DismissClickListener(0);
    public static final DismissClickListener appDismissClick = new DismissClickListener(1);
    public static final DismissClickListener commonRouteClickA = new DismissClickListener(2);
    public static final DismissClickListener commonRouteClickB = new DismissClickListener(3);
    public static final DismissClickListener tempRouteClick = new DismissClickListener(4);
    public static final DismissClickListener mainStringsClick = new DismissClickListener(5);
    public static final DismissClickListener intValueClick = new DismissClickListener(6);
    public static final DismissClickListener eventClickA = new DismissClickListener(7);
    public static final DismissClickListener eventClickB = new DismissClickListener(8);
    public static final DismissClickListener eventClickC = new DismissClickListener(9);
    public static final DismissClickListener eventClickD = new DismissClickListener(10);
    /** The plain dismiss button; same object as appDismissClick. */
    public static final DismissClickListener INSTANCE = appDismissClick;
}
