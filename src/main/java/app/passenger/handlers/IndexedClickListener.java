/*
 * Routes a row tap from one of three lists to that list's action, using one listener class whose
 * kind tag is fixed by the constructor that was called. In onClick the kind decides how target is
 * cast and what position indexes: an order in the passenger main activity's orders, a car sent to
 * setDefaultCar, or a bank in the bind-card activity's bankList. Each branch acts on the chosen
 * item and then dismisses the sheet or dialog that showed the list.
 */
package app.passenger.handlers;

import android.view.View;

import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.activity.user.CarSelectCallback;
import com.obvanex.carpool.activity.user.CarSelectListener;
import com.obvanex.carpool.activity.user.UserCenterActivity;
import com.obvanex.carpool.activity.wallet.BindBankCardActivity;
import app.activity.base.BaseActivity;

public final class IndexedClickListener
        implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 for an order row, 1 for a car row, 2 for a bank row. onClick
     * casts target according to this value, so kind and target always come from the same
     * constructor.
     */
    public final int kind;
    public final Object target;
    /**
     * The row position captured when the listener was created; onClick uses it as is against the
     * list's contents at tap time.
     */
    public final int position;

    public IndexedClickListener(BindBankCardActivity.BankItemFitter adapter, int position) {
        kind = 2;
        this.target = adapter;
        this.position = position;
    }

    public IndexedClickListener(CarSelectListener listener, int position) {
        kind = 1;
        this.target = listener;
        this.position = position;
    }

    public IndexedClickListener(OrderListAdapter adapter, int position) {
        kind = 0;
        this.target = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                OrderListAdapter adapter = (OrderListAdapter) target;
                PassengerMainActivity mainActivity = adapter.activity;
                // Opens the tapped order first, then closes the pendingRequest sheet that lists
                // the ongoing orders.
                mainActivity.openOrder(mainActivity.orders.get(position));
                adapter.activity.pendingRequest.dismiss();
                break;
            }
            case 1: {
                CarSelectListener listener = (CarSelectListener) target;
                UserCenterActivity userCenter = listener.activity;
                // The server's car index is one-based, so position 0 is sent as car 1.
                int carIndex = position + 1;
                BaseActivity.apiClient.apiService.setDefaultCar(userCenter.user.id, carIndex)
                        .enqueue(new CarSelectCallback(userCenter, userCenter, carIndex));
                // The dialog closes as soon as the request is queued; the result is handled later
                // by CarSelectCallback.
                listener.activity.unbindDialog.dismiss();
                break;
            }
            // Covers kind 2, the only other value the constructors set.
            default: {
                BindBankCardActivity.BankItemFitter bankAdapter = (BindBankCardActivity.BankItemFitter) target;
                BindBankCardActivity bindActivity = bankAdapter.owner;
                // Shows the picked bank's name in bankNameText before closing bankPicker.
                bindActivity.bankNameText.setText2(bindActivity.bankList.get(position).getName());
                bankAdapter.owner.bankPicker.dismiss();
                break;
            }
        }
    }
}
