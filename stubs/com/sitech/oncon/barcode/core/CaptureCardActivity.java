package com.sitech.oncon.barcode.core;

/**
 * Stand-in for the card QR scanner of the com.sitech.oncon barcode library, which no registry
 * serves (and which needs a camera): like CaptureActivity it shows the extras it was started
 * with (ChildInfoActivity sends the child as "data") and finishes, with no result, when tapped.
 */
public class CaptureCardActivity extends CaptureActivity {
}
