package com.app.gboardstickers;

/**The sticker resources, in the order they are saved.*/

public class GlobalConstants {
    /**
     * Order matters: entry i is saved as file number i and indexed under that number, and entry 8
     * supplies the pack image.
     */
    public static int[] firstArray = {R.string.nadella1,R.string.nadella2,R.string.nadella3,R.string.nadella4,R.string.nadella16,R.string.nadella11,R.string.nadella12,R.string.nadella13,R.string.nadella14,R.string.nadella15,R.string.nadella6,R.string.nadella7,R.string.nadella8,R.string.nadella5,R.string.nadella10,R.string.nadella9};
}
