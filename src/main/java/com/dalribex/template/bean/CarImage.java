/*
 * Carries a list of photo URLs, held as the list given.
 */
package com.dalribex.template.bean;

import java.util.List;

/** EventBus event: the car's photo URLs. */
public class CarImage {
    private List<String> murls;

    public List<String> getMurls() { return murls; }
    public void setMurls(List<String> murls) { this.murls = murls; }
}
