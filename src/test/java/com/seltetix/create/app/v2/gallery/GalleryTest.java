/*
 * Checks the gallery flow from the category list, through a category's image grid, to the zoom
 * viewer, plus a category with no images. Each screen after the first is launched from the intent
 * the previous one started, so the extras it passes are what the next screen loads from. All tests
 * run under relation 26, set right after startApp in setup.
 */
package com.seltetix.create.app.v2.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** Image gallery: categories, a category's images, the zoom viewer, and an empty category. */
public class GalleryTest extends AppTestCase {

    @Before
    public void openApp() {
        startApp();
        GlobalSingleton.currentlyRelationId = "26";
    }

    @Test
    public void categoriesOpenImagesAndZoom() {
        GalleryCategoryListActivity categories = launch(GalleryCategoryListActivity.class, null);
        waitFor(() -> screenTexts(categories).containsAll(Arrays.asList("Nature", "City", categories.getString(R.string.others))));
        ((ListView) categories.findViewById(R.id.galleryCategoryListView)).performItemClick(null, 0, 0);
        // Row 0 passes category id 1. Its name, Nature, is shown on the image screen launched from
        // this intent.
        Intent next = nextStarted(categories);
        assertEquals("1", next.getStringExtra(GalleryImageListActivity.CATEGORY_ID_KEY));

        GalleryImageListActivity images = launch(GalleryImageListActivity.class, next);
        waitFor(() -> screenTexts(images).contains("Mountain lake"));
        assertTrue(screenTexts(images).contains("Nature"));
        GridView grid = images.findViewById(R.id.galleryGrid);
        assertEquals(3, grid.getCount());
        // Tapping the second of the three images passes position 1, and the viewer opens on that
        // image, Forest path.
        grid.performItemClick(null, 1, 0);
        Intent zoom = nextStarted(images);
        assertEquals(1, zoom.getExtras().getSerializable("position"));

        ShowGalleryImageActivity viewer = launch(ShowGalleryImageActivity.class, zoom);
        waitFor(() -> screenTexts(viewer).contains("Forest path"));
    }

    @Test
    public void emptyCategoryShowsNoData() {
        // The extras are built by hand with raw key names. Category 9 has no images, so the
        // no-data text is shown.
        GalleryImageListActivity images = launch(GalleryImageListActivity.class,
                new Intent().putExtra("category_id", "9").putExtra("category_name", "Empty"));
        waitFor(() -> screenTexts(images).contains(images.getString(R.string.no_data)));
    }
}
