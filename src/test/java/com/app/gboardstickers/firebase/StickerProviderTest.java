/*
 * Builds Instructions so the stickers are saved, then goes through the ContentResolver as the
 * keyboard would. Each opened stream must equal the file on disk, getType must follow the
 * extension, and a name with no saved file must fail with FileNotFoundException.
 */
package com.app.gboardstickers.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.net.Uri;

import com.app.gboardstickers.Instructions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

/** Job 6: the keyboard opens the indexed images through the content provider. */
@RunWith(RobolectricTestRunner.class)
public class StickerProviderTest {

    @Test
    public void opensSavedStickersAndRefusesUnknownNames() throws Exception {
        Instructions instructions = Robolectric.buildActivity(Instructions.class).setup().get();
        ContentResolver resolver = instructions.getContentResolver();
        File stickers = new File(instructions.getFilesDir(), "stickers");

        // One PNG and one GIF, covering both MIME types the provider reports.
        for (String name : new String[]{"sticker20.png", "sticker38.gif"}) {
            Uri uri = Uri.parse(AppIndexingTest.IMAGES + name);
            try (InputStream in = resolver.openInputStream(uri)) {
                // A byte-for-byte match with files/stickers shows the provider serves that
                // folder's files unchanged.
                assertArrayEquals(Files.readAllBytes(new File(stickers, name).toPath()), in.readAllBytes());
            }
        }
        assertEquals("image/gif", resolver.getType(Uri.parse(AppIndexingTest.IMAGES + "sticker38.gif")));
        assertEquals("image/png", resolver.getType(Uri.parse(AppIndexingTest.IMAGES + "sticker20.png")));
        // sticker99.png was never saved, so the provider's isFile check throws.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.parse(AppIndexingTest.IMAGES + "sticker99.png")));
    }
}
