/*
 * Builds a fixed-size confirmation dialog for a buy, sell, modify or cancel order. Its labels come
 * from the constructor's strings and the fee fields of a DetailInfo. The constructor only stores
 * values; every view is looked up and filled in onCreate, so the view fields are null until the
 * dialog is created. Clicks from the dialog and from its bottom PopupWindow all reach the one
 * onClick, which picks its action by view id. The confirm action casts the context, so the dialog
 * must be built with a PSLMainActivity.
 */
package com.fennoto.psl;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.fennoto.psl.model.DetailInfo;

import java.util.Locale;

public final class OrderConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Used to inflate both layouts, to get Resources, and, cast to PSLMainActivity, as the target
     * of the confirm action.
     */
    private Context context;
    private Resources resources;
    /**
     * width and height size the dialog content; height also sets the popup's height.
     */
    private int width;
    private int height;

    /**
     * Must be non-null. onCreate reads its fee strings directly and adds its totalFee into the
     * total amount.
     */
    private DetailInfo orderDetail;

    private LayoutInflater layoutInflater = null;
    private View contentView = null;

    // parameters
    private String stockName;
    private String accountNumber;
    private String priceValue;
    private String offerType;
    private String stockCodeValue;
    private String quantityValue;
    /**
     * Selects the title and total colour. The recognised values are BUY, SALE, UPDATA and CANCLE;
     * any other value leaves the title and colour as laid out.
     */
    private String orderAction;
    // controls
    private TextView titleText;
    private TextView offerTypeText;
    private TextView priceText;
    private TextView stockCodeText;
    private TextView stockNameText;
    private TextView accountText;
    private TextView quantityText;
    private TextView commissionText;
    private TextView stampDutyText;
    private TextView transferFeeText;
    private TextView tradeFeeText;

    private TextView otherFeeText;
    private TextView totalAmountText;

    private TextView levyText;
    private TextView amountLabelText;
    private TextView remarkText;
    private TextView timeText;
    private TextView dateText;

    private ImageButton closeButton;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Replaced on every showPopup call, so the re_confirm case can dismiss only the most recent
     * popup.
     */
    private PopupWindow popupWindow;
    /**
     * Hidden in onCreate and never filled.
     */
    private TextView hiddenTextView;


    /**
     * Only stores its arguments and applies the dialog style. Inflation and filling happen later,
     * in onCreate.
     */
    public OrderConfirmDialog(Context context, int width, int height,
                              String stockName, String accountNumber, String priceValue,
                              String offerType, String stockCodeValue, String quantityValue,
                              String orderAction, DetailInfo orderDetail) {
        super(context, R.style.order_confirm_dialog_style);

        this.context = context;
        this.width = width;
        this.height = height;

        this.stockName = stockName;
        this.accountNumber = accountNumber;
        this.priceValue = priceValue;
        this.stockCodeValue = stockCodeValue;
        this.offerType = offerType;
        this.quantityValue = quantityValue;
        this.orderAction = orderAction;
        this.orderDetail = orderDetail;

    }

    /**
     * Inflates a new popup on each call. It is full width and height*1/2 tall in integer math, so
     * a height of 801 gives 400. The popup is anchored at the bottom of the dialog's
     * order_confirm_main view, and its re_confirm button is routed to this dialog's onClick.
     */
    private void showPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.order_confirm_popup, null);
        Button button = (Button) contentView.findViewById(R.id.re_confirm);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, height*1/2);
        popupWindow.setContentView(contentView);
        // 显示PopupWindow
        popupWindow.showAtLocation((View) findViewById(R.id.order_confirm_main), Gravity.BOTTOM, 0, 0);
        button.setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.account_confirm_button: {
                ((PSLMainActivity)context).reloadBoard();
                break;
            }
            case R.id.modify_confirm_button: {
                // The popup is shown first, then this dialog is dismissed.
                showPopup();
                this.dismiss();
                break;
            }
            case R.id.re_confirm: {
                // popupWindow is null until showPopup has run once, so the check covers a click
                // that comes before any popup exists.
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
            }
            // The back icon is set to GONE in onCreate, so this case runs only if the icon is made
            // visible again.
            case R.id.base_title_back_iv: {
                showPopup();
                break;
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the context's Resources configuration to Simplified Chinese before any view is
        // inflated. Resources read afterwards, such as the offer type names below, then resolve in
        // that locale. The default locale is read and at once replaced.
        resources=context.getResources();
        Locale l = Locale.getDefault(); //获取当前语言配置
        l = Locale.SIMPLIFIED_CHINESE;
        Configuration sysconf = resources.getConfiguration();
        sysconf.locale = l;
        resources.updateConfiguration(sysconf,null); //修改App语言
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.order_confirm_dialog, null);
        // Lays out the content at the width and height given to the constructor.
        this.setContentView(contentView, new ViewGroup.LayoutParams(width,height));


        // 初始化控件
        titleText = (TextView) contentView
                .findViewById(R.id.order_confirm_title);
        offerTypeText = (TextView) contentView
                .findViewById(R.id.order_confirm_offertype);
        priceText = (TextView) contentView
                .findViewById(R.id.order_confirm_price);

        stockCodeText = (TextView) contentView
                .findViewById(R.id.order_confirm_stockcode);
        stockNameText = (TextView) contentView
                .findViewById(R.id.order_confirm_stockname);
        //账号
        accountText = (TextView) contentView
                .findViewById(R.id.order_confirm_account);
        quantityText = (TextView) contentView
                .findViewById(R.id.order_confirm_quantity);
        commissionText = (TextView) contentView
                .findViewById(R.id.order_confirm_commission);
        stampDutyText = (TextView) contentView
                .findViewById(R.id.order_confirm_stamp_duty);
        transferFeeText = (TextView) contentView
                .findViewById(R.id.order_confirm_transfer_fee);
        tradeFeeText = (TextView) contentView
                .findViewById(R.id.order_confirm_trade_fee);

        otherFeeText = (TextView) contentView
                .findViewById(R.id.order_confirm_other_fee);


        levyText = (TextView) contentView.findViewById(R.id.amount_levy);
        amountLabelText = (TextView) contentView
                .findViewById(R.id.order_confirm_wait_remark);
        remarkText = (TextView) contentView
                .findViewById(R.id.order_confirm_remark_number);
        timeText = (TextView) contentView
                .findViewById(R.id.order_confirm_operate_time);
        dateText = (TextView) contentView
                .findViewById(R.id.order_confirm_operate_date);
        closeButton = (ImageButton) contentView
                .findViewById(R.id.base_title_back_iv);
        // The back icon keeps its click listener but is hidden straight away.
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(View.GONE);
        totalAmountText = (TextView) contentView
                .findViewById(R.id.order_confirm_total_amount);

        hiddenTextView = (TextView) contentView
                .findViewById(R.id.order_confirm_hidden);
        hiddenTextView.setVisibility(View.GONE);


        confirmButton = (Button) contentView.findViewById(R.id.account_confirm_button);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) contentView.findViewById(R.id.modify_confirm_button);
        cancelButton.setOnClickListener(this);

        offerTypeText.setText(TraderHelpUtil.getOfferTypeNameByCode(resources, offerType, offerType));
        // The price is parsed with 0.00 passed as the fallback and formatted with 3 as the digit
        // count.
        priceText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(priceValue, 0.00), 3));
        stockCodeText.setText(stockCodeValue);
        stockNameText.setText(stockName);
        accountText.setText(accountNumber);
        // For offer type "d", the price shows the fixed market-price text and quantity and total
        // show "--". The total computed below is then not displayed.
        if ("d".equals(offerType)) {
            priceText.setText("市价");
            quantityText.setText("--");
            totalAmountText.setText("--");

        } else {
            quantityText.setText("" + quantityValue);
            // This raw quantity is replaced below by the computed total, because the same
            // condition holds there.
            totalAmountText.setText("" + quantityValue);
        }

        // The fee strings are shown exactly as DetailInfo holds them, without formatting.
        commissionText.setText(orderDetail.commission);
        tradeFeeText.setText(orderDetail.tradeFee);
        stampDutyText.setText(orderDetail.stampDuty);

        levyText.setText(orderDetail.levy);
        otherFeeText.setText(orderDetail.otherFee);

        // Total = totalFee + price × quantity, each parsed with 0.00 passed as the fallback. For
        // example, totalFee "12.5", price "3.2" and quantity "1000" give 12.5 + 3200 = 3212.5,
        // formatted with 2 decimals.
        Double totalPrice = NumberUtil.getDouble(orderDetail.totalFee, 0.00)+ NumberUtil.getDouble(priceValue, 0.00) * NumberUtil.getDouble(quantityValue, 0.00);
        if (!"d".equals(offerType)) {
            totalAmountText.setText(NumberUtil.decimalFormat(totalPrice, 2));
        }

        // Matches are exact and case-sensitive. Only the total amount text takes the colour.
        if ("BUY".equals(orderAction)) {
            titleText.setText("买入股票确认");
            totalAmountText.setTextColor(Color.parseColor("#cc2a1e"));
        } else if ("SALE".equals(orderAction)) {
            titleText.setText("卖出股票确认");
            totalAmountText.setTextColor(Color.parseColor("#1a90f0"));

        } else if ("UPDATA".equals(orderAction)) {
            titleText.setText("改单确认");
            totalAmountText.setTextColor(Color.parseColor("#f58b02"));
        } else if ("CANCLE".equals(orderAction)) {
            titleText.setText("撤单确认");
            totalAmountText.setTextColor(Color.parseColor("#f58b02"));

        }
    }
}
