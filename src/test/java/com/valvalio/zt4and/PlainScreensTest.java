/*
 * Robolectric tests for three screens: the about-us screen reached from the fifth tab, and the
 * no-content and invoice-print screens reached from the service grid. Each screen is opened with
 * TestSupport.open on the intent that the previous screen started. The about-us test draws the
 * screen on Canvas subclasses that record drawText calls, which checks which characters are drawn
 * bold and that save/restore calls stay balanced. The other two tests call TestSupport.login
 * before tapping service items.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvalio.zt4and.activity.AboutUsActivity;
import com.valvalio.zt4and.activity.InvoicePrintActivity;
import com.valvalio.zt4and.activity.NoContentActivity;
import com.valvalio.zt4and.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 9.3 and 9.4: about us, and the plain screens reached from their service items. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

	@Test
	public void aboutUsDrawsItsFirstCharactersInTheSpecialTypeface() throws Exception {
		Activity main = WebPageTest.main(R.id.rbtn_five);
		main.findViewById(R.id.abuout_us).performClick();
		Activity about = TestSupport.open(TestSupport.nextStarted(main));
		assertEquals(AboutUsActivity.class, about.getClass());
		final String text = about.getString(R.string.about_us);
		final StringBuilder special = new StringBuilder(), plain = new StringBuilder();
		// Records only the strings that occur in the about_us text, so titles from other views are
		// ignored. Each recorded piece goes to special when its paint uses the
		// Typeface.DEFAULT_BOLD instance (an identity check, not an equality check), and to plain
		// otherwise.
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint paint) {
				if (text.contains(s)) {
					(paint.getTypeface() == Typeface.DEFAULT_BOLD ? special : plain).append(s);
				}
			}
		};
		// Drawing the whole decor view means both runs must come out in order. For a
		// blod_text_length of 4, for example, special must hold the first 4 characters and plain
		// must hold the rest.
		about.getWindow().getDecorView().draw(screen);
		int length = about.getResources().getInteger(R.integer.blod_text_length);
		assertEquals(text.substring(0, length), special.toString());
		assertEquals(text.substring(length), plain.toString());

		// the view alone, as a device draws it: each restore needs its save; wrapped text keeps every character
		final StringBuilder drawn = new StringBuilder();
		// Mirrors a device canvas by counting saves and throwing on a restore that has no matching
		// save, so a view that restores more often than it saves fails here.
		Canvas strict = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			int saved;

			@Override
			public int save() {
				saved++;
				return super.save();
			}

			@Override
			public void restore() {
				// The post-decrement tests the count before lowering it, so a restore at zero
				// throws and any other restore consumes one save.
				if (saved-- == 0) {
					throw new IllegalStateException("Underflow in restore");
				}
				super.restore();
			}

			@Override
			public void drawText(String s, float x, float y, Paint paint) {
				drawn.append(s);
			}
		};
		TextView view = (TextView) about.findViewById(R.id.about_content);
		view.draw(strict);
		assertEquals(text, drawn.toString());
		// The leading newline and three copies of the text force wrapping. The expected string
		// drops only that newline, so line breaks must not be drawn, and no character may be lost
		// or repeated across lines.
		String wrapped = "\n" + text + text + text;
		view.setText(wrapped);
		// The width is one copy's measured width plus 20, so each copy fits roughly on its own
		// line.
		view.layout(0, 0, 20 + (int) view.getPaint().measureText(text), 800);
		// Clears the first drawing's output so the second comparison sees only the wrapped text.
		drawn.setLength(0);
		view.draw(strict);
		assertEquals(wrapped.substring(1), drawn.toString());
	}

	@Test
	public void noContentItemShowsItsTitleAndClosesOnOk() throws Exception {
		TestSupport.login("17000000001", "123456");
		Activity main = WebPageTest.main(R.id.rbtn_two);
		WebPageTest.tapItem((AdapterView<?>) main.findViewById(R.id.service_gridview), "实时话费");
		Activity screen = TestSupport.open(TestSupport.nextStarted(main));
		assertEquals(NoContentActivity.class, screen.getClass());
		assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains("实时话费"));
		// The no_content dialog must be up while the screen is still running. Pressing its
		// positive button and idling lets the posted work run, and that must finish the screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.no_content), shadowOf(dialog).getMessage());
		assertFalse(screen.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleFor(100);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void invoicePrintItemOpensItsScreen() throws Exception {
		TestSupport.login("17000000001", "123456");
		Activity main = WebPageTest.main(R.id.rbtn_two);
		// Switches the grid to the transact category first, because the invoice item is looked up
		// by its label there.
		main.findViewById(R.id.service_unicon_transact).performClick();
		WebPageTest.tapItem((AdapterView<?>) main.findViewById(R.id.service_gridview), "发票打印");
		Activity screen = TestSupport.open(TestSupport.nextStarted(main));
		assertEquals(InvoicePrintActivity.class, screen.getClass());
		assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.invoice_emil_info)));
	}
}
