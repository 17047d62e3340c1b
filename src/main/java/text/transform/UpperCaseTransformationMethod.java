/*
 * Shows text in upper case using the locale read from the context's configuration at construction;
 * an existing instance does not pick up a later locale change.
 */
package text.transform;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class UpperCaseTransformationMethod implements TransformationMethod {
	public final Locale locale;

	public UpperCaseTransformationMethod(final Context context) {
		super();

		locale = context.getResources().getConfiguration().locale;
	}

	@Override
	public CharSequence getTransformation(final CharSequence source, final View view) {
		// toString drops any spans in the source, so styled text comes back plain; a null source
		// stays null.
		return source != null ? source.toString().toUpperCase(locale) : null;
	}

	@Override
	public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused, final int direction, final Rect previouslyFocusedRect) {
	}
}
