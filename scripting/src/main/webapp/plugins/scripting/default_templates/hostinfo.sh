#!/bin/sh
# Shows the host's name, system and uptime.
hostname
uname -a
uptime
