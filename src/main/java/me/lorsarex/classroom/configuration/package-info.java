@ParametersAreNonnullByDefault
package me.lorsarex.classroom.configuration;

import javax.annotation.ParametersAreNonnullByDefault;
