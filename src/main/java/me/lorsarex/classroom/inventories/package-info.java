/**
 * Treats parameters in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package me.lorsarex.classroom.inventories;

import javax.annotation.ParametersAreNonnullByDefault;
