/*
 * Builds a Compose screen where a user types a message of up to 255 characters and sends it
 * through MessageViewModel, which takes MessagingIntent values and exposes a state flow. The
 * screen reads messageText and navigateBack from that state. Typing sends EnterMessage and the
 * button sends SendMessage. The outcome of a send does not come through that state; it comes as a
 * broadcast delivered to a MessageResponseReceiver, whose callback sets a local result flag that
 * is shown above the input. The receiver stays registered only while the composable is in
 * composition, and a true navigateBack pops the back stack.
 */
package ru.ixdaza.tkiosk.features.messaging

import android.content.IntentFilter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import ru.ixdaza.tkiosk.MessageResponseReceiver
import ru.ixdaza.tkiosk.R
import ru.ixdaza.tkiosk.features.kiosk.BackgroundImage
import ru.ixdaza.tkiosk.ui.theme.colorDanger
import ru.ixdaza.tkiosk.ui.theme.colorInfo
import ru.ixdaza.tkiosk.ui.theme.ColorPrimary

/**
 * Because model has a default of hiltViewModel(), callers usually pass only navController, by
 * name.
 */
@Composable
fun MessagingScreen(
    model: MessageViewModel = hiltViewModel(),
    navController: NavController
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val state by model.state.collectAsState()
    val messageText = state.messageText
    // result is null until the first broadcast arrives, so no status text is shown at first. After
    // that, true or false selects the success or error text and its colour. Being remembered, it
    // survives recomposition but is lost once the screen leaves composition.
    var result: Boolean? by remember {
        mutableStateOf(null)
    }

    // The receiver is remembered so that the instance registered in the effect below is the same
    // one passed to unregisterReceiver on dispose. Its callback writes into result, and that write
    // triggers recomposition.
    val receiver = remember {
        MessageResponseReceiver {
            result = it
        }
    }

    val context = LocalContext.current
    // Listens for the send result broadcast while the screen is shown
    DisposableEffect(context) {
        val intentFilter = IntentFilter("ru.ixdaza.tkiosk.MESSAGE_SEND_RESULT")
        // RECEIVER_EXPORTED declares that broadcasts from outside this app may also be delivered
        // to this receiver.
        ContextCompat.registerReceiver(
            context,
            receiver,
            intentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )
        // The effect is keyed on context, so a new context first removes the old registration and
        // then registers again. Without onDispose, the receiver would stay registered after the
        // screen is gone.
        onDispose {
            context.unregisterReceiver(receiver)
        }
    }

    // This runs again only when navigateBack changes; false leaves the screen in place.
    LaunchedEffect(state.navigateBack) {
        if (state.navigateBack) {
            navController.popBackStack()
        }
    }

    BackgroundImage()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(top = 48.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This block runs only when result is non-null. The text then stays on screen until a
            // later broadcast replaces the value.
            result?.also {
                Text(
                    text = if (it) stringResource(R.string.success_message)
                    else stringResource(R.string.error_message),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(16.dp),
                    color = if (it) colorInfo else colorDanger,
                    fontSize = 16.sp
                )
            }
            // Leaves the screen directly through the NavController, without sending any intent to
            // the view model.
            IconButton(
                onClick = { navController.popBackStack() },
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 8.dp, bottom = 8.dp)
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ExitToApp,
                    contentDescription = "Exit",
                    modifier = Modifier
                        .padding(start = 8.dp)
                )
            }
            TextField(
                value = messageText,
                onValueChange = {
                    if (it.length <= 255) {
                        model.processIntent(MessagingIntent.EnterMessage(it))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp)
                    .testTag("messageInput")
                    .focusRequester(focusRequester)
                    .clip(RoundedCornerShape(8.dp)),
                textStyle = TextStyle(fontSize = 20.sp),
                placeholder = {
                    Text(
                        stringResource(R.string.write_your_message),
                        fontSize = 20.sp
                    )
                },
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = { keyboardController?.hide() }
                ),
                maxLines = 4,
                colors = TextFieldDefaults.colors(
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
            // The counter is grey below 255 and turns red at exactly 255, the largest length the
            // filter above lets through. For example, 254 characters shows a grey "254 / 255".
            Text(
                text = "${messageText.length} / 255",
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 4.dp),
                color = if (messageText.length < 255) Color.Gray else Color.Red,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Tapping the button only submits SendMessage. Whether the send worked is learned
            // later from the broadcast, which sets result.
            Button(
                onClick = { model.processIntent(MessagingIntent.SendMessage) },
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .testTag("sendButton"),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ColorPrimary,
                    contentColor = Color.White
                )
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = "Send Message",
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }
    }
}
