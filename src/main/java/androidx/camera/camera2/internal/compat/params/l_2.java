/*
 * Adds a Person to a Notification.Builder, linking that notification to the person.
 */
package androidx.camera.camera2.internal.compat.params;

import android.app.Notification;
import android.app.Person;

/**
 * 增加个人对像
 */
public final class l_2 {

    public static void d(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }
}
