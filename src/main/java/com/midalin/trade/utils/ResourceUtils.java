/*
 * Two resource helpers: one maps a flag of 1, -1 or anything else to red, green or white, and the
 * other reads a raw resource into a single string.
 */
package com.midalin.trade.utils;

import android.content.Context;
import android.content.res.Resources;

import com.midalin.trade.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtils {
    /**
     * Any flag other than 1 or -1, including 0, gives the white colour looked up first.
     */
    public static int getChangeColor(Context context, int flag) {
        Resources resources = context.getResources();
        int colour = resources.getColor(R.color.v3_white);
        if (flag == 1) {
            return resources.getColor(R.color.v3_red);
        }
        if (flag == -1) {
            return resources.getColor(R.color.v3_green1);
        }
        return colour;
    }

    public static String readRawResourceText(int rawId, Context context) {
        InputStream inputStream = context.getResources().openRawResource(rawId);
        // The 8096-character buffer only affects how much is read per fill, not the result.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8096);
        StringBuffer resultStringBuilder = new StringBuffer("");
        try {
            while (true) {
                String nextLine = bufferedReader.readLine();
                if (nextLine == null) {
                    break;
                }
                // readLine strips line endings and nothing is added back, so lines are joined with
                // no separator: "a\nb" yields "ab".
                resultStringBuilder.append(nextLine);
            }
            // If readLine throws, these closes are skipped and the text read so far is returned.
            inputStream.close();
            bufferedReader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return resultStringBuilder.toString();
    }
}
