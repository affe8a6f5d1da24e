/*
 * Reports whether a named class loads, turning ClassNotFoundException into false.
 */
package com.amazon.device.ads;

class ClassAvailability {
        
    public boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
