package activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.fenvidor.bus.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScriptEngineTest {

	/** The texts of the latest dialog while it shows ("" before). */
	static String shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? Host.texts(d.getWindow().getDecorView()) : "";
	}

	@Test
	public void scriptShowsPanelWithLabel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ScriptEngine(activity, "7", "3").run("sub main(ObjectArray args[10])\n"
				+ "Object p = ui_create_panel(\"演示\")\n"
				+ "ui_add_ctrl_to_panel(ui_create_label(\"你好\"), p)\n"
				+ "ui_add_panel(p)\n"
				+ "ui_show(\"0\")\n"
				+ "endsub\n");
		Host.await(() -> shown().contains("你好"));
		assertTrue(shown().contains("演示"));
	}
}
