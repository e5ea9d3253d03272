/*
 * Drives MyFirebaseMessagingSevice directly. A data message with a title and a body must post
 * exactly one notification, whose title and text match the message and whose content intent
 * targets HomeActivity. A message without a body posts none. A new token for a signed-in user is
 * written under Tokens/uid/token.
 */
package com.talvono.notification_utils.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.talvono.HomeActivity;
import com.talvono.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingSeviceTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void aDataMessageBecomesANotificationThatOpensTheHome() {
        MyFirebaseMessagingSevice service = Robolectric.buildService(MyFirebaseMessagingSevice.class).get();
        // The message carries only the data entries title and body.
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("title", "Business Grow")
                .addData("body", "Asha Rao sent you a message").build());
        // Host.idle runs before the notification manager is read, so a notification posted from
        // queued work is counted too.
        Host.idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Business Grow", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Asha Rao sent you a message", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent behind the content intent names HomeActivity, so tapping the
        // notification opens the home screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutBodyPostsNothing() {
        MyFirebaseMessagingSevice service = Robolectric.buildService(MyFirebaseMessagingSevice.class).get();
        // With a title but no body, nothing is posted.
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("title", "Business Grow").build());
        Host.idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aNewTokenOfTheSignedInUserIsStored() {
        String uid = Host.signIn("+919800000050");
        // The user is already signed in when the token arrives, so it is stored under that uid
        // straight away.
        Robolectric.buildService(MyFirebaseMessagingSevice.class).get().onNewToken("deviceToken");
        assertEquals("deviceToken", Host.read("Tokens/" + uid + "/token").getValue());
    }
}
