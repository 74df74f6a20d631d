/*
 * Collects up to four uploaded photo paths; only pic1 has a getter.
 */
package com.dalribex.template.bean;

/** A fault report's uploaded photo paths, sent as JSON (pic1 to pic4). */
public class CarBean {
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;

    public String getPic1() { return pic1; }

    /** index 1 is pic1, and so on. */
    public void setPic(String relativePath, int index) {
        // Any index outside 1 to 4, such as 0 or 5, changes nothing.
        switch (index) {
            case 1: pic1 = relativePath; break;
            case 2: pic2 = relativePath; break;
            case 3: pic3 = relativePath; break;
            case 4: pic4 = relativePath; break;
        }
    }
}
