/*
 * Holds the holiday entries that the calendar product prints.
 */
package com.quarorix.in.util;

/**
 * The holidays that the calendar product prints, as its product info lists them.
 */
public class HolidayUtils {

    /**
     * A plain holder whose date and name are both strings, null until their setters run; no date
     * format is checked here.
     */
    public static class Holiday {
        private String date;
        private String name;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
