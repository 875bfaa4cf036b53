/*
 * Checks that the profile screen shows the nickname and uid stored through SharePreferenceUtil,
 * and that its rows open the head-icon and nickname screens.
 */
package com.velverio.iqdii.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.util.SharePreferenceUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalImforActivityTest {

    @Test
    public void showsStoredNicknameAndUidAndOpensHeadIconAndNick() {
        // The values are stored before the activity is built, since the screen already shows them
        // right after setup.
        SharePreferenceUtil settings = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
        settings.setCurrentUserNickName("小明");
        settings.setCurrentUserID("100123");
        PersonalImforActivity screen = Robolectric.buildActivity(PersonalImforActivity.class).setup().get();
        assertEquals("小明", ((TextView) screen.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("100123", ((TextView) screen.findViewById(R.id.tv_uid)).getText().toString());

        screen.findViewById(R.id.rl_personal).performClick();
        assertEquals(HeadIconActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rl_nick).performClick();
        // The intent from the nickname row is used to build NickActivity, which shows the same
        // stored nickname.
        Intent nick = shadowOf(screen).getNextStartedActivity();
        assertEquals(NickActivity.class.getName(), nick.getComponent().getClassName());
        NickActivity nickScreen = Robolectric.buildActivity(NickActivity.class, nick).setup().get();
        assertEquals("小明", ((TextView) nickScreen.findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
