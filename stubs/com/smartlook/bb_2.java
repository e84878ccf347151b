// Stand-in for the Smartlook SDK's internal session record com.smartlook.bb_2 (Smartlook is not
// served); only passed between the stand-ins.
package com.smartlook;

public class bb_2 {
}
