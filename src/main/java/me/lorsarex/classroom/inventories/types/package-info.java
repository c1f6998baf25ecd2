/**
 * Makes every parameter in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package me.lorsarex.classroom.inventories.types;

import javax.annotation.ParametersAreNonnullByDefault;
