/*
 * Checks the forgot-password navigation without any server. The phone and mailbox recovery screens
 * are reached by clicks, and their transitions and finishing are read from Robolectric's activity
 * shadows.
 */
package com.velverio.iqdii.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.JYBForgetPasswordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void phoneRowOpensPhoneRecoveryAndMailboxScreenGoesBack() {
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Only the phone row is offered here; the mailbox row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.youxiangzhaohui).getVisibility());
        screen.findViewById(R.id.shoujizhaohui).performClick();
        assertEquals(PhoneFoundPasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The phone screen slides in with right_in, and the chooser finishes so it is not left
        // behind in the back stack.
        assertEquals(R.anim.right_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertTrue(screen.isFinishing());

        JYBForgetPasswordActivity byMail = Robolectric.buildActivity(JYBForgetPasswordActivity.class).setup().get();
        byMail.findViewById(R.id.bt_next_setup).performClick();
        Intent next = shadowOf(byMail).getNextStartedActivity();
        assertEquals(MailboxFoundPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Building the mailbox screen from the captured intent passes along whatever extras
        // JYBForgetPasswordActivity attached.
        MailboxFoundPasswordActivity mailbox = Robolectric.buildActivity(MailboxFoundPasswordActivity.class, next).setup().get();
        mailbox.findViewById(R.id.bt_back).performClick();
        assertTrue(mailbox.isFinishing());
        // Back finishes the mailbox screen with push_right_out as its exit animation.
        assertEquals(R.anim.push_right_out, shadowOf(mailbox).getPendingTransitionExitAnimationResourceId());
    }
}
