/*
 * Builds thumbnail cache paths and step plans that account for rotation, using the net angle
 * summed over every "rotate" entry in the picture's action history.
 */
package io;

import photos.Picture;

public class EnhancedPictureThumbnail extends PictureThumbnail {
    
    @Override
    public String resolvePath(Picture pict) {
        int angle = resolveAngle(pict);
        String basePath = pict.getPath();
        // Example: path "a.jpg" with rotations 90 and 180 gives "a.jpg+270"; a net angle of 0
        // leaves the path unchanged, and angles are not reduced modulo 360.
        return basePath + (angle == 0 ? "" : "+" + Integer.toString(angle));
    }
    
    private int resolveAngle(Picture pict) {
        int angle = 0;
        String[][] action = pict.getActionHistory();
        for (int i = 0; i < action.length; i++) {
            if ("rotate".equals(action[i][0])) {
                // Integer.parseInt throws NumberFormatException if the argument is not an integer.
                angle += Integer.parseInt(action[i][1]);
            }
        }
        return angle;
    }
    
    public String[][][] resolveOperation(Picture pict, String cachePath) {
        int angle = resolveAngle(pict);
        // Each step is {source, destination, operation with arguments}. Step 0 resizes the
        // original to 100x75 into cachePath plus the picture path; step 1, only when rotated,
        // reads that output and writes the rotated copy.
        int count = angle != 0 ? 2 : 1;
        String[][][] reslv = new String[count][][];
        for (int i = 0; i < count; i++) {
            reslv[i] = new String[3][];
        }
        if (angle != 0) {
            reslv[1][0] = new String[] { cachePath + pict.getPath() };
            reslv[1][1] = new String[] { cachePath + resolvePath(pict) };
            reslv[1][2] = new String[] { "rotate", Integer.toString(angle) };
        }
        reslv[0][0] = new String[] { pict.getAbsolutePath() };
        reslv[0][1] = new String[] { cachePath + pict.getPath() };
        reslv[0][2] = new String[] { "resize", "100", "75" };
        return reslv;
    }
    
}
