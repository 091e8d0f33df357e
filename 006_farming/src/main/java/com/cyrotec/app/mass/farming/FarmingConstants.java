/*
 * Empty subclass of AppConstants, so its inherited members are reachable through this name.
 */
package com.cyrotec.app.mass.farming;

import com.cyrotec.app.mass.AppConstants;

public class FarmingConstants extends AppConstants {

}
