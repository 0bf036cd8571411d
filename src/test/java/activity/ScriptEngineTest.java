package activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScriptEngineTest {

	/** Runs the main looper until the script's thread has shown a dialog holding text. */
	static boolean shows(String text) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && find(d.getWindow().getDecorView(), text))
				return true;
			Thread.sleep(10);
		}
		return false;
	}

	static boolean find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (find(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void scriptShowsPanelWithLabel() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ScriptEngine(activity, "7", "3").run("sub main(ObjectArray args[10])\n"
				+ "Object p = ui_create_panel(\"演示\")\n"
				+ "ui_add_ctrl_to_panel(ui_create_label(\"你好\"), p)\n"
				+ "ui_add_panel(p)\n"
				+ "ui_show(\"0\")\n"
				+ "endsub\n");
		assertTrue(shows("你好"));
	}
}
