/*
 * Declares an empty package-private holder class with no fields or behaviour.
 */
package com.lanreren.weitongnian.adapter;

class ExtraViewHolder {

}
