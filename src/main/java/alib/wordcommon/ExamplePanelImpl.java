/*
 * Final ExamplePanel subclass that can be constructed only through the static create factory,
 * which keeps the given context.
 */
package alib.wordcommon;

import android.content.Context;

public final class ExamplePanelImpl extends ExamplePanel {
	private Context context;

	private ExamplePanelImpl(Context context) {
		this.context = context;
		init();
	}

	public static ExamplePanelImpl create(
			Context context) {
		return new ExamplePanelImpl(context);
	}

	private void init() {
		
	}
}
