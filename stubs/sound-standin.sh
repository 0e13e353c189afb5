#!/usr/bin/env bash
# Sound-card stand-in (not part of the program): starts PulseAudio from Debian's packages with a
# null sink, so that Java Sound's ALSA "default" mixer (through libasound2-plugins' pulse plugin)
# plays into the null sink and records from its monitor. Feed the recorder with `paplay FILE`,
# capture what is played with `parec -d standin.monitor`. Usage: stubs/sound-standin.sh [stop]
set -e
if [ "${1:-}" = stop ]; then pactl exit 2>/dev/null || true; exit 0; fi
SOCKET=/tmp/pulse-standin/native
mkdir -p /tmp/pulse-standin /etc/pulse/client.conf.d
# Every client (Java Sound through ALSA, paplay, parec) finds the stand-in through this socket.
echo "default-server = unix:$SOCKET" > /etc/pulse/client.conf.d/standin.conf
if ! pactl info >/dev/null 2>&1; then
  pulseaudio --daemonize=yes --exit-idle-time=-1 -n --use-pid-file=no \
    --load="module-native-protocol-unix socket=$SOCKET auth-anonymous=1" \
    --load="module-null-sink sink_name=standin sink_properties=device.description=standin"
  for i in $(seq 1 50); do pactl info >/dev/null 2>&1 && break; sleep 0.1; done
fi
pactl set-default-sink standin
pactl set-default-source standin.monitor
# ALSA's default device goes to PulseAudio (libasound2-plugins ships the pulse plugin).
if [ ! -f /etc/asound.conf ] || ! grep -q pulse /etc/asound.conf; then
  printf 'pcm.!default { type pulse }\nctl.!default { type pulse }\n' > /etc/asound.conf
fi
echo "sound stand-in: PulseAudio null sink 'standin' (monitor 'standin.monitor') is the default device"
