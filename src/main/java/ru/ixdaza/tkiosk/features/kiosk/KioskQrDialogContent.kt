/*
 * Shows a device QR dialog body with two chips choosing serial number or IMEI, then the QR image
 * and its text, or a spinner while either is missing, plus a close icon in the top-right corner.
 * The chips only write the caller-owned qrType state. The composable never builds the bitmap
 * itself; it shows whatever qrBitmap and qrValue it receives, so the caller must supply new ones
 * after a switch. Closing is handled only by the caller's onDismiss.
 */
package ru.ixdaza.tkiosk.features.kiosk

import android.graphics.Bitmap

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.ixdaza.tkiosk.R
import ru.ixdaza.tkiosk.ui.theme.ColorPrimary

/**
 * Besides qrType, the only state here is the parameters, so what is shown follows the caller. A
 * null serial or imei disables the matching chip. For example, serial = null with imei present
 * leaves only the IMEI chip tappable.
 */
@Composable
internal fun KioskQrDialogContent(onDismiss: () -> Unit, qrBitmap: Bitmap?, qrValue: String?, serial: String?, imei: String?, qrType: MutableState<QrType>) {
    // Box lets the close icon overlay the column's top-right corner instead of taking up a row of
    // its own.
    Box {
        Column(
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.device_qr),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(16.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The chip shows as selected whenever qrType holds SERIAL and only accepts taps
                // when a serial exists.
                FilterChip(
                    selected = qrType.value == QrType.SERIAL,
                    onClick = { qrType.value = QrType.SERIAL },
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = Color(0xFFE0E0E0),
                        labelColor = Color.Black,
                        selectedContainerColor = ColorPrimary,
                        selectedLabelColor = Color.White,
                    ),
                    enabled = serial != null,
                    label = {
                        Text("SN")
                    }
                )
                // The IMEI chip follows the same rule, keyed on QrType.IMEI and a non-null imei.
                FilterChip(
                    selected = qrType.value == QrType.IMEI,
                    onClick = { qrType.value = QrType.IMEI },
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = Color(0xFFE0E0E0),
                        labelColor = Color.Black,
                        selectedContainerColor = ColorPrimary,
                        selectedLabelColor = Color.White,
                    ),
                    enabled = imei != null,
                    label = {
                        Text("IMEI")
                    }
                )
            }

            Spacer(Modifier.height(16.dp))

            // Both parts must be present. A bitmap without its text, or text without a bitmap,
            // still shows the spinner.
            if (qrBitmap != null && qrValue != null) {
                Image(
                    bitmap = qrBitmap.asImageBitmap(),
                    contentDescription = "QR",
                    modifier = Modifier
                        .size(240.dp)
                        .border(2.dp, Color.LightGray, RoundedCornerShape(8.dp))
                        .padding(4.dp)
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = qrValue,
                    fontSize = 14.sp,
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )
            } else {
                // The loading state has no timeout or error branch, so it stays until the caller
                // supplies both values.
                CircularProgressIndicator()
            }
            Spacer(Modifier.height(20.dp))
        }

        // The size is applied before the padding, so the 64dp box minus 8dp on each side leaves a
        // 48dp icon. The clickable modifier comes after the padding, so only that inner 48dp area
        // responds to taps.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = Color.Gray,
            modifier = Modifier
                .size(64.dp)
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .clickable(onClick = onDismiss),
        )
    }
}
