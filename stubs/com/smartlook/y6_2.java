// Stand-in for the Smartlook SDK's internal record com.smartlook.y6_2 (Smartlook is not served);
// only passed between the stand-ins.
package com.smartlook;

public class y6_2 {
}
