/*
 * Holds a square kernel with a divisor and offset, and applies it to a bitmap as a 3x3 filter.
 * Each output pixel at (x+1, y+1) is the weighted sum of the 3x3 block starting at (x, y), divided
 * by divisor, shifted by offset and clamped per channel to 0..255. Alpha is copied from the centre
 * pixel. The one-pixel border is never written, so it keeps the new bitmap's initial pixels.
 */
package com.misanix.photoeditor.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix {
    public static final int SIZE = 3;

    public double[][] kernel;
    public double divisor;
    public double offset;

    /**
     * size must be at least SIZE, because every method here indexes the first 3x3 entries.
     */
    public ConvolutionMatrix(int size) {
        kernel = new double[size][size];
        divisor = 1;
        offset = 1;
    }


    public static Bitmap applyConvolution(Bitmap image, ConvolutionMatrix matrix){
        int width=image.getWidth();
        int height=image.getHeight();
        Bitmap filteredImage=Bitmap.createBitmap(width,height,image.getConfig());

        int A,R,G,B;
        int[][] pixels =new int[SIZE][SIZE];

        for(int y = 0; y < (height -2); ++y){
            for(int x = 0; x < (width -2); ++x){
                for(int i = 0; i < SIZE; ++i){
                    for(int j = 0; j< SIZE; ++j) {
                        // The first index follows x and the second follows y, so kernel[i][j]
                        // weighs column i of row j.
                        pixels[i][j] = image.getPixel(x + i, y + j);
                    }
                }

                A=Color.alpha(pixels[1][1]);
                R = G = B = 0;
                for (int i = 0; i < SIZE; ++i) {
                    for (int j = 0; j < SIZE; ++j) {
                        // R, G and B are ints, so each += truncates the running sum toward zero
                        // after adding a double term.
                        R += Color.red(pixels[i][j]) * matrix.kernel[i][j];
                        G += Color.green(pixels[i][j]) *matrix.kernel[i][j];
                        B += Color.blue(pixels[i][j]) * matrix.kernel[i][j];
                    }
                }
                // A divisor of zero gives an infinite or NaN quotient, which the int cast turns to
                // the int limit or 0 before clamping.
                R = (int) (R / matrix.divisor + matrix.offset);
                R = (R < 0) ? 0 : ((R > 255) ? 255 : R);

                G = (int) (G / matrix.divisor + matrix.offset);
                G = (G < 0) ? 0 : ((G > 255) ? 255 : G);

                B = (int) (B / matrix.divisor + matrix.offset);
                B = (B < 0) ? 0 : ((B > 255) ? 255 : B);

                filteredImage.setPixel(x+1, y+1, Color.argb(A,R, G, B));
            }}


        return filteredImage;
    }
    public void setKernel(double[][] kernel){
        for(int i=0;i<SIZE;++i){
            for(int j=0;j<SIZE;++j)
                this.kernel[i][j]=kernel[i][j];
        }

    }
    public void fillKernel(double value){
        for(int i=0;i<SIZE;++i){
            for(int j=0;j<SIZE;++j)
                kernel[i][j]=value;
        }

    }



}
