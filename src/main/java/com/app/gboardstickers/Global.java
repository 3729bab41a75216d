/*
 * Keeps app-wide state in the Application object, which lives as long as the process, so the
 * activities and the indexing job can share it. Instructions and Splash store the saved sticker
 * files here through setStickerFiles, and AppIndexingUtil reads them back with getStickerFiles.
 * The casts of getApplicationContext() to Global in those classes need this class to be the app's
 * Application.
 */
package com.app.gboardstickers;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;

/**global variable class.*/

public class Global extends Application {
    public ArrayList<File> secondValue = new ArrayList<>();
    public ArrayList<File> thirdValue = new ArrayList<>();
    public ArrayList<File> forthValue = new ArrayList<>();
    /**
     * AppIndexingUtil turns each file's position in this list into sticker names, so the list must
     * stay in the order the files were saved in.
     */
    public ArrayList<File> stickerFiles = new ArrayList<>();
    int selectValue = 1,j = 0,tab_value;
    String install;

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }

    public ArrayList<File> getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(ArrayList<File> secondValue) {
        this.secondValue = secondValue;
    }

    public ArrayList<File> getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(ArrayList<File> thirdValue) {
        this.thirdValue = thirdValue;
    }

    public ArrayList<File> getForthValue() {
        return forthValue;
    }

    public void setForthValue(ArrayList<File> forthValue) {
        this.forthValue = forthValue;
    }

    public ArrayList<File> getStickerFiles() {
        return stickerFiles;
    }

    public void setStickerFiles(ArrayList<File> stickerFiles) {
        this.stickerFiles = stickerFiles;
    }

    public String getInstall() {
        return install;
    }

    public void setInstall(String install) {
        this.install = install;
    }

    public int getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(int selectValue) {
        this.selectValue = selectValue;
    }

    public int getTab_value() {
        return tab_value;
    }

    public void setTab_value(int tab_value) {
        this.tab_value = tab_value;
    }
}
