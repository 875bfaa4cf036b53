/*
 * Exercises PriceQuantityView in its price and quantity forms. The helpers build either form with
 * a listener that logs "row:mode" pairs, and they drive single steps by posting a button id to
 * repeatHandler and draining the main looper. The tests cover input cleanup, price tick and lot
 * stepping, the zero floor, and repetition while a button is held.
 */
package com.fennoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceQuantityViewTest {

    /**
     * Shared by both helpers; each test gets a fresh list because JUnit makes a new instance per
     * test.
     */
    private final List<String> changes = new ArrayList<>();

    private PriceQuantityView view(boolean quantity) {
        // The form with a byte argument builds a quantity field and the two-argument form builds a
        // price field; the int is the row reported to the listener.
        PriceQuantityView view = quantity
                ? new PriceQuantityView(RuntimeEnvironment.getApplication(), 3, (byte) 0)
                : new PriceQuantityView(RuntimeEnvironment.getApplication(), 2);
        view.setListener((row, mode) -> changes.add(row + ":" + mode));
        return view;
    }

    private static void step(PriceQuantityView view, int buttonId) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("id", buttonId);
        message.setData(bundle);
        // Posting the id stands for one repeat tick, and idle runs it at once, so each call adds
        // exactly one step.
        view.repeatHandler.sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingReportsRowAndMode() {
        PriceQuantityView price = view(false);
        // Typing into the inner EditText reports mode 0, and getInput strips the space.
        price.getEditText().setText("1 2.5");
        assertEquals("12.5", price.getInput());
        view(true).setText("100");
        // The view's own setText reports mode 1, so the list holds the price row first and then
        // the quantity row.
        assertEquals(List.of("2:0", "3:1"), changes);
    }

    @Test
    public void priceStepsByTheTickAboveAndNeverBelowZero() {
        PriceQuantityView price = view(false);
        price.setText("9.99");
        // 9.99 plus 0.01 reaches 10.000; at 10.000 the tick above is 0.02, giving 10.020. Results
        // show three decimals.
        step(price, R.id.btn_plus);
        assertEquals("10.000", price.getInput());
        step(price, R.id.btn_plus);
        assertEquals("10.020", price.getInput());
        price.setText("0.001");
        step(price, R.id.btn_minus);
        step(price, R.id.btn_minus);
        // Stepping 0.001 down would go negative, so it stops at 0.000, and a second step stays
        // there.
        assertEquals("0.000", price.getInput());
    }

    @Test
    public void quantityStepsByWholeLotsAndNeverBelowZero() {
        PriceQuantityView quantity = view(true);
        quantity.setLotSize(100);
        quantity.setText("250");
        // Plus rounds up to the next whole lot: 250 with a lot of 100 becomes 300, not 350.
        step(quantity, R.id.btn_plus);
        assertEquals("300", quantity.getInput());
        quantity.setText("50");
        step(quantity, R.id.btn_minus);
        // 50 minus a lot of 100 is clamped to 0.
        assertEquals("0", quantity.getInput());
    }

    @Test
    public void holdingAButtonRepeatsTheStep() throws Exception {
        PriceQuantityView quantity = view(true);
        quantity.setLotSize(500);
        View plus = quantity.findViewById(R.id.btn_plus);
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN starts repeating, and 900 ms of holding must produce at least two steps of
        // 500.
        quantity.onTouch(plus, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(900);
        quantity.onTouch(plus, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Dividing by the lot size counts the steps taken.
        int steps = Integer.parseInt(quantity.getInput()) / 500;
        assertEquals(true, steps >= 2);
        // 手指滑出按钮 (取消) 也停止重复
        quantity.onTouch(plus, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A cancel after a down must stop repetition just as an up does.
        quantity.onTouch(plus, MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Snapshot taken once the stop has settled; a further wait must leave it unchanged.
        String stopped = quantity.getInput();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, quantity.getInput());
    }
}
