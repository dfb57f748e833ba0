#!/bin/sh
# Stand-in for the sound device that no machine here has: PulseAudio with a null sink as the
# speaker and a 440 Hz sine source as the microphone. Does nothing if PulseAudio already runs.
pulseaudio --check 2>/dev/null && exit 0
pulseaudio -n --daemonize=yes --exit-idle-time=-1 --load=module-native-protocol-unix \
  --load="module-null-sink sink_name=speaker" --load="module-sine-source source_name=mic frequency=440"
pactl set-default-sink speaker && pactl set-default-source mic
