/*
 * While the owning view's pressed flag is set, waits 250 ms and then posts a step message carrying
 * the button id to the view's StepHandler.
 */
package com.fennoto;

import android.os.Bundle;
import android.os.Message;

final class RepeatClickThread extends Thread {
    final PriceQuantityView owner;

    RepeatClickThread(PriceQuantityView priceQuantityView, int id) {
        super();
        this.owner = priceQuantityView;
        this.buttonId = id;
    }

    private final int buttonId;

    @Override
    public void run() {
        super.run();
        // 按住按钮期间每250毫秒发送一次步进消息
        while (owner.pressed) {
            try {
                // pressed is checked only before each sleep. A tap under 250 ms therefore still
                // gives one step, and a 600 ms hold gives three.
                Thread.sleep(250);
                Message message = new Message();
                message.what = 11;
                Bundle bundle = new Bundle();
                bundle.putInt("id", buttonId);
                message.setData(bundle);
                owner.repeatHandler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
