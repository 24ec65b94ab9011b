/*
 * Robolectric tests that load the overlay package's resources through the generated R class and
 * check that each one resolves. A reflective helper reads each R field's static int id. The tests
 * walk R's nested classes and ask one shared Resources for names, colours, dimensions, drawables
 * and styles. They also check that the base theme maps platform attributes to the theme colours.
 */
package com.android.settings.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overlay's resources as Android loads them from the APK that aapt made, through R's ids. */
@RunWith(RobolectricTestRunner.class)
public class OverlayResourcesTest {
  private static final String PACKAGE = "com.android.settings.overlay";
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  private static int id(Field field) throws IllegalAccessException {
    // Passing null works only because R fields are static int constants; an instance or non-int
    // field would make getInt throw.
    return field.getInt(null);
  }

  @Test
  public void everyFieldOfRNamesTheResourceOfItsTypeAndName() throws Exception {
    assertEquals(PACKAGE, context.getPackageName());
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        // R field names carry underscores where style names carry dots, so the dots are put back
        // before comparing, e.g. field Theme_SettingsBase against style/Theme.SettingsBase.
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        assertEquals(PACKAGE + ":" + type.getSimpleName() + "/" + name, res.getResourceName(id(field)));
      }
    }
  }

  @Test
  public void everyColourResolvesToAnOpaqueColour() throws Exception {
    // Pinning the count makes this test fail whenever a colour is added or removed, so a change in
    // what the loop covers is noticed.
    assertEquals(53, R.color.class.getFields().length);
    for (Field field : R.color.class.getFields()) {
      // Color.alpha takes the top byte of the ARGB int; 0xff means fully opaque.
      assertEquals(field.getName(), 0xff, Color.alpha(res.getColor(id(field), null)));
    }
    assertEquals(0xFF009688, res.getColor(R.color.theme_primary, null));
  }

  @Test
  public void everyDimensionResolves() throws Exception {
    assertEquals(28, R.dimen.class.getFields().length);
    for (Field field : R.dimen.class.getFields()) {
      assertTrue(field.getName(), res.getDimension(id(field)) > 0);
    }
  }

  @Test
  public void everyIconLoadsAsADrawable() throws Exception {
    assertEquals(194, R.drawable.class.getFields().length);
    for (Field field : R.drawable.class.getFields()) {
      assertNotNull(field.getName(), res.getDrawable(id(field), null));
    }
    assertNotNull(res.getDrawable(R.mipmap.ic_launcher_settings, null));
  }

  @Test
  public void everyStyleAppliesToATheme() throws Exception {
    int[] attrs = {android.R.attr.colorPrimary, android.R.attr.background, android.R.attr.textSize};
    for (Field field : R.style.class.getFields()) {
      Resources.Theme theme = res.newTheme();
      // Passing true lets the style's values replace any already set in the fresh theme.
      theme.applyStyle(id(field), true);
      TypedArray values = theme.obtainStyledAttributes(attrs);
      // getIndexCount counts only the listed attributes that the style defines, so a style setting
      // none of the three fails.
      assertTrue(field.getName(), values.getIndexCount() > 0);
      values.recycle();
    }
  }

  @Test
  public void theDefaultThemeGivesTheThemeColours() {
    TypedArray values = new ContextThemeWrapper(context, R.style.Theme_SettingsBase)
        .obtainStyledAttributes(new int[] {
            android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark, android.R.attr.colorAccent});
    // The fallback 0 has alpha 0, so a missing attribute can never equal an opaque theme colour.
    assertEquals(res.getColor(R.color.theme_primary, null), values.getColor(0, 0));
    assertEquals(res.getColor(R.color.theme_primary_dark, null), values.getColor(1, 0));
    assertEquals(res.getColor(R.color.theme_accent, null), values.getColor(2, 0));
    values.recycle();
  }

  @Test
  public void aNameTheOverlayDoesNotHoldIsNotFound() {
    // getIdentifier returns 0 when no resource of that type and name exists.
    assertEquals(0, res.getIdentifier("no_such_colour", "color", PACKAGE));
    // The test expects that no colour resource sits at the id just above this one.
    assertThrows(Resources.NotFoundException.class,
        () -> res.getColor(R.color.dslv_float_cackground_color + 1, null));
  }
}
