/*
 * Holds one day's five meals, breakfast through supper, each as a Meal of food names and a picture
 * address.
 */
package com.lanreren.weitongnian.javabean;

/**
 * The meals of one day.
 */
public class DiertData {

    /**
     * No setters exist, so each meal stays null unless filled from outside these methods; callers
     * must check before reading a meal.
     */
    private Meal breakfast;
    private Meal midmorning;
    private Meal lunch;
    private Meal midafternoon;
    private Meal supper;

    public Meal getBreakfast() {
        return breakfast;
    }

    public Meal getMidmorning() {
        return midmorning;
    }

    public Meal getLunch() {
        return lunch;
    }

    public Meal getMidafternoon() {
        return midafternoon;
    }

    public Meal getSupper() {
        return supper;
    }

    /**
     * One meal: the foods and a picture.
     */
    public static class Meal {

        private String foods_name;
        private String pic_url;

        public String getFoods_name() {
            return foods_name;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
