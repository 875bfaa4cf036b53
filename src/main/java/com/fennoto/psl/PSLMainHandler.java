/*
 * Runs on the main activity's thread and turns numbered messages from background work into screen
 * updates. Each case reads result fields that workers stored on the activity, so those fields must
 * be set before the message is sent. Depending on the case, it redraws list adapters, shows result
 * codes through MessageHelper, and ends the refresh layout's loading state and the loading dialog.
 * A code of "1" counts as success in every check; "-32" is shown for several missing-result cases.
 * Message 10 applies a picked date and starts a new query; numbers with no case are ignored.
 */
package com.fennoto.psl;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.MessageHelper;
import com.fennoto.TradeState;
import com.fennoto.psl.model.CashInfo;

import java.util.List;

final class PSLMainHandler extends Handler {
    final PSLMainActivity activity;

    PSLMainHandler(PSLMainActivity host) {
        activity = host;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 0:
                try {
                    // The last CashInfo whose currency is HKD wins. If none matches,
                    // activity.cashInfo keeps its previous value. A null list or null element
                    // throws inside the try; the exception is only printed, and the steps after
                    // the catch still run.
                    final List<CashInfo> list = TradeState.entities;
                    for (CashInfo cashInfo : list) {
                        if (cashInfo.currency.equals("HKD")) {
                            if (cashInfo != null) {
                                activity.cashInfo = cashInfo;

                            }
                        }
                    }

                    // Cash is shown even when no HKD entry was found, using whatever cashInfo
                    // already held.
                    PSLMainActivity.showCashInfo(activity, activity.cashInfo);
                    // The quote list is redrawn only for a non-null stock result with code "1".
                    if (activity.stockQueryResult != null && "1".equals(activity.stockQueryResult.code)) {
                        activity.quoteAdapter.notifyDataSetChanged();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                // Loading ends after the try, so it also ends when the update above threw.
                activity.refreshLayout.setLoaded();
                activity.dismissLoadingDialog();
                // At most one message is shown, checked in this order: missing stock result, stock
                // error code, missing cash, cash error code. A stock result with a null code skips
                // straight to the cash checks.
                if (activity.stockQueryResult == null) {
                    MessageHelper.showMessage(activity, "-32");
                } else if (activity.stockQueryResult.code != null && !"1".equals(activity.stockQueryResult.code)) {
                    MessageHelper.showMessage(activity, activity.stockQueryResult.code);
                } else if (activity.cashInfo == null) {
                    MessageHelper.showMessage(activity, "-32");
                } else if (!"1".equals(activity.cashInfo.code)) {
                    MessageHelper.showMessage(activity, activity.cashInfo.code);
                }
                break;
            case 1:
                // A same-day range is checked against todayRecordList and any other range against
                // pendingRecordList. An empty list shows "-32" in the first case and "-33" in the
                // second.
                if (activity.todayStartDate.equals(activity.todayEndDate)) {
                    // With code "1", a non-empty list is simply redrawn. An empty list also shows
                    // "-32" before the redraw.
                    if (activity.todayRecordList != null && activity.tradeRecords != null && "1".equals(activity.todayRecordList.code)) {
                        if (activity.tradeRecords.size() == 0) {
                            activity.todayAdapter.notifyDataSetChanged();
                            MessageHelper.showMessage(activity,"-32");
                        }
                        activity.todayAdapter.notifyDataSetChanged();

                    } else if (activity.tradeRecords == null ) {
                        activity.todayAdapter.notifyDataSetChanged();
                        MessageHelper.showMessage(activity,"-32");
                    } else if (activity.todayRecordList != null && !"1".equals(activity.todayRecordList.code)) {
                        MessageHelper.showMessage(activity, activity.todayRecordList.code);
                    }
                } else {
                    // The range query fills the same tradeRecords list and todayAdapter as the
                    // same-day query.
                    if (activity.pendingRecordList != null && activity.tradeRecords != null && "1".equals(activity.pendingRecordList.code)) {
                        if (activity.tradeRecords.size() == 0) {
                            activity.todayAdapter.notifyDataSetChanged();
                            MessageHelper.showMessage(activity,"-33");
                        }
                        activity.todayAdapter.notifyDataSetChanged();


                    } else if (activity.tradeRecords == null) {
                        activity.todayAdapter.notifyDataSetChanged();
                        MessageHelper.showMessage(activity,"-32");
                    } else if (activity.pendingRecordList != null && !"1".equals(activity.pendingRecordList.code)) {
                        MessageHelper.showMessage(activity, activity.pendingRecordList.code);
                    }
                }
                // Runs in every outcome of the two branches above.
                activity.dismissLoadingDialog();
                activity.refreshLayout.setLoaded();
                break;
            case 2:
                // A single-day history uses historyRecordList and a range uses pendingHistoryList. A
                // null list or a null or empty code shows the resource toast instead of a message.
                if (activity.historyStartDate.equals(activity.historyEndDate)) {
                    if (activity.historyRecordList == null || activity.historyRecordList.code == null || activity.historyRecordList.code.equals("")) {
                        Toast toast = Toast.makeText(activity, R.string.no_reply_from_server, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if (activity.historyRecordList != null && activity.historyRecords != null && "1".equals(activity.historyRecordList.code)) {
                            // An empty one-day history notifies todayAdapter and shows "-34".
                            // historyAdapter is then redrawn as well.
                            if (activity.historyRecords.size() == 0) {
                                activity.todayAdapter.notifyDataSetChanged();
                                MessageHelper.showMessage(activity,"-34");
                            }

                            activity.historyAdapter.notifyDataSetChanged();


                        } else if (activity.historyRecords == null) {
                            activity.historyAdapter.notifyDataSetChanged();
                            MessageHelper.showMessage(activity,"-32");
                        } else if (activity.historyRecordList != null && !"1".equals(activity.historyRecordList.code)) {
                            MessageHelper.showMessage(activity, activity.historyRecordList.code);
                        }
                    }
                } else {
                    if (activity.pendingHistoryList == null || activity.pendingHistoryList.code == null || activity.pendingHistoryList.code.equals("")) {
                        Toast toast = Toast.makeText(activity, R.string.no_reply_from_server, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if (activity.pendingHistoryList != null && activity.historyRecords != null && "1".equals(activity.pendingHistoryList.code)) {
                            // An empty range shows "-36" instead of "-34". All other checks match
                            // the one-day branch.
                            if (activity.historyRecords.size() == 0) {
                                activity.todayAdapter.notifyDataSetChanged();
                                MessageHelper.showMessage(activity,"-36");

                            }
                            activity.historyAdapter.notifyDataSetChanged();
                        } else if (activity.historyRecords == null) {
                            activity.historyAdapter.notifyDataSetChanged();
                            MessageHelper.showMessage(activity,"-32");
                        } else if (activity.pendingHistoryList != null && !"1".equals(activity.pendingHistoryList.code)) {
                            MessageHelper.showMessage(activity,activity.pendingHistoryList.code);
                        }
                    }
                }
                activity.dismissLoadingDialog();
                activity.refreshLayout.setLoaded();
                break;
            case 3:
                // activity.stockCode holds the order result code. Null or empty shows the no-reply
                // toast, "1" shows order_submitted, and any other code goes to MessageHelper.
                if (activity.stockCode == null || activity.stockCode.equals("")) {
                    Toast toast = Toast.makeText(activity, R.string.no_reply_from_server, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (activity.stockCode.equals("1")) {
                        Toast.makeText(activity, activity.res.getString(R.string.order_submitted), Toast.LENGTH_SHORT).show();
                    } else {
                        // If the overload taking false throws, the same code is shown again
                        // through the overload taking 0.
                        try {
                            MessageHelper.showMessage(activity, activity.stockCode, false);
                        } catch (Exception e) {
                            MessageHelper.showMessage(activity, activity.stockCode, 0);
                        }
                    }
                }
                // In every outcome, tradeData is dismissed, loading ends and the inputs are
                // cleared, so a rejected order also clears the entry fields.
                activity.tradeData.dismiss();
                activity.dismissLoadingDialog();
                activity.refreshLayout.setLoaded();
                activity.clearInputs();
                break;
            case 4:
                // Fills the modify-order popup list from modifyOrders, but only when
                // todayRecordList has code "1"; a null modifyOrders shows "-32".
                if (activity.todayRecordList != null && activity.modifyOrders != null && "1".equals(activity.todayRecordList.code)) {
                    activity.popupAdapter.notifyDataSetChanged();

                } else if (activity.modifyOrders == null) {
                    MessageHelper.showMessage(activity,"-32");
                } else if (activity.todayRecordList != null && !"1".equals(activity.todayRecordList.code)) {
                    MessageHelper.showMessage(activity,activity.todayRecordList.code);
                }
                activity.dismissLoadingDialog();
                activity.refreshLayout.setLoaded();

                break;

            // Messages 5 and 8 only end the refresh layout's loading state; 7 and 12 only start
            // it.
            case 5:
                activity.refreshLayout.setLoaded();
                break;
            case 7:
                activity.refreshLayout.setLoading();
                break;
            case 8:
                activity.refreshLayout.setLoaded();
                break;
            case 10:
                // The bundle's "id" names the date button that was picked, and
                // activity.lastQueryError must hold the chosen date text before the message is
                // sent. Each case updates one button and one bound, then queries again with both
                // current bounds. An unknown id does nothing.
                switch (m.getData().getInt("id")) {
                    case R.id.start_date_history_button: {
                        activity.historyStartButton.setText(activity.lastQueryError);
                        activity.historyStartDate = activity.lastQueryError;
                        activity.loadHistoryRange(activity.historyStartDate, activity.historyEndDate);
                        break;
                    }
                    case R.id.end_date_history_button: {
                        activity.historyEndButton.setText(activity.lastQueryError);
                        activity.historyEndDate = activity.lastQueryError;
                        activity.loadHistoryRange(activity.historyStartDate, activity.historyEndDate);
                        break;
                    }
                    case R.id.start_date_button: {
                        activity.startDateButton.setText(activity.lastQueryError);
                        activity.todayStartDate = activity.lastQueryError;
                        PSLMainActivity.callRequestQuote(activity, activity.todayStartDate, activity.todayEndDate);
                        break;
                    }
                    case R.id.end_date_button: {
                        activity.endDateButton.setText(activity.lastQueryError);
                        activity.todayEndDate = activity.lastQueryError;
                        PSLMainActivity.callRequestQuote(activity, activity.todayStartDate, activity.todayEndDate);
                        break;
                    }
                }
                break;

            case 12:
                activity.refreshLayout.setLoading();
                break;

            // Shows a long toast with fixed failure text, then falls through to default, which
            // does nothing more.
            case 13:
                Toast.makeText(activity, "获取点击报价失败", Toast.LENGTH_LONG).show();
            default:
                break;
        }
    }
}
